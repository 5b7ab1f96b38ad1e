<%@ include file="top.jspf" %>
<h2>Split pallet: scan cases</h2>
<html:form action="/SplitPallet">
<input type="hidden" name="screen" value="SplitPalletScanCase">
<html:hidden property="palletTag"/><html:hidden property="palletUrn"/>
<p>New pallet <bean:write name="formData" property="palletTag"/>; cases: <bean:write name="formData" property="caseCount"/>, last <bean:write name="formData" property="caseTag" ignore="true"/></p>
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotCase"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
