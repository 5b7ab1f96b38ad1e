<%@ include file="top.jspf" %>
<h2>Receiving: another order</h2>
<html:form action="/Receiving">
<input type="hidden" name="screen" value="ReceivingOrderWarning">
<html:hidden property="serialNumber"/>
<p>This pallet belongs to another order while pallets of order <bean:write name="formData" property="orderNumber" ignore="true"/> are still expected. Start the new order?</p>
<html:submit property="command" value="Confirm"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
