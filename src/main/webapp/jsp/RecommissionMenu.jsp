<%@ include file="top.jspf" %>
<h2>Recommission</h2>
<html:form action="/Recommission">
<input type="hidden" name="screen" value="RecommissionMenu">
<html:submit property="command" value="RecommissionCases"/> <html:submit property="command" value="RecommissionUnits"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
