<%@ include file="top.jspf" %>
<h2>Damaged rebuild: confirm the damaged cases</h2>
<html:form action="/Damaged">
<input type="hidden" name="screen" value="DamagedRebuildConfirm">
<html:hidden property="palletTag"/><html:hidden property="palletUrn"/><p>Pallet <bean:write name="formData" property="palletTag" ignore="true"/></p>
<html:submit property="command" value="Confirm"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
