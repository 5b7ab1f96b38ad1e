<%@ include file="top.jspf" %>
<h2>Returns</h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="ReturnsMenu">
<html:submit property="command" value="ReturnCases"/> <html:submit property="command" value="ReturnUnits"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
