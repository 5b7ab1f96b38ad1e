<%@ include file="top.jspf" %>
<h2>Shipping: scan pallets</h2>
<html:form action="/Shipping">
<input type="hidden" name="screen" value="ShippingScanPallet">
<html:hidden property="orderNumber"/><html:hidden property="destinationId"/><html:hidden property="numTagsScanned"/>
<p>Order <bean:write name="formData" property="orderNumber"/> to <bean:write name="formData" property="destinationId"/></p>
<p>Pallets scanned: <bean:write name="formData" property="numTagsScanned"/>, cases: <bean:write name="formData" property="caseCount"/>, units: <bean:write name="formData" property="unitCount"/></p>
Pallet <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotPallet"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Confirm"/> <html:submit property="command" value="Cancel"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
