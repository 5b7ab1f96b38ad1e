<%@ include file="top.jspf" %>
<h2>Desktop menu</h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="DesktopMenu">
<html:submit property="command" value="PrintAdmin"/> <html:submit property="command" value="ProductCodes"/> <html:submit property="command" value="ProductLabels"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
