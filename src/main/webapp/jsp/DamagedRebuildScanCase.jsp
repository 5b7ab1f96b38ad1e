<%@ include file="top.jspf" %>
<h2>Damaged rebuild: scan the good cases</h2>
<html:form action="/Damaged">
<input type="hidden" name="screen" value="DamagedRebuildScanCase">
<html:hidden property="palletTag"/><html:hidden property="palletUrn"/><html:hidden property="caseCount"/><p>Pallet <bean:write name="formData" property="palletTag" ignore="true"/>, cases: <bean:write name="formData" property="caseCount" ignore="true"/></p>
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotCase"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
