<%@ include file="top.jspf" %>
<h2>Receiving: scan pallet</h2>
<html:form action="/Receiving">
<input type="hidden" name="screen" value="Receiving">
Pallet <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotPallet"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
