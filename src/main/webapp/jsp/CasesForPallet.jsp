<%@ include file="top.jspf" %>
<h2>Recommission: scan cases for the pallet</h2>
<html:form action="/Recommission">
<input type="hidden" name="screen" value="CasesForPallet">
<html:hidden property="palletTag"/><html:hidden property="palletUrn"/><html:hidden property="caseCount"/><p>Pallet <bean:write name="formData" property="palletTag" ignore="true"/>, cases: <bean:write name="formData" property="caseCount" ignore="true"/></p>
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotCasesForPallet"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
