<%@ include file="top.jspf" %>
<h2>Reprint: scan item</h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="Reprint">
Item <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotItem"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
