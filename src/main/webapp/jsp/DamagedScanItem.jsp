<%@ include file="top.jspf" %>
<h2>Damaged: scan cases</h2>
<html:form action="/Damaged">
<input type="hidden" name="screen" value="DamagedScanItem">
<html:hidden property="caseCount"/><html:hidden property="palletTag"/><p>Cases: <bean:write name="formData" property="caseCount" ignore="true"/>, pallet <bean:write name="formData" property="palletTag" ignore="true"/></p>
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotItem"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Rebuild"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
