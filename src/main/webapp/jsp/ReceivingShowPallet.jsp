<%@ include file="top.jspf" %>
<h2>Receiving: pallet</h2>
<html:form action="/Receiving">
<input type="hidden" name="screen" value="ReceivingShowPallet">
<html:hidden property="palletTag"/><html:hidden property="palletUrn"/>
<p>Order <bean:write name="formData" property="orderNumber" ignore="true"/>, pallet <bean:write name="formData" property="palletNum"/> of <bean:write name="formData" property="palletCnt"/></p>
<p>Cases: <bean:write name="formData" property="caseCount"/>, units: <bean:write name="formData" property="unitCount"/></p>
<html:submit property="command" value="Confirm"/> <html:submit property="command" value="Cancel"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
