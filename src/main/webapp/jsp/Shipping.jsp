<%@ include file="top.jspf" %>
<h2>Shipping: order</h2>
<html:form action="/Shipping">
<input type="hidden" name="screen" value="Shipping">
Order number <html:text property="orderNumber"/><br>
Destination <html:text property="destinationId"/><br>
<html:submit property="command" value="GotOrder"/> <html:submit property="command" value="Cancel"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
