<%@ include file="top.jspf" %>
<h2>Recommission: scan units for the case</h2>
<html:form action="/Recommission">
<input type="hidden" name="screen" value="UnitsForCase">
<html:hidden property="caseTag"/><html:hidden property="caseUrn"/><html:hidden property="unitCount"/><p>Case <bean:write name="formData" property="caseTag" ignore="true"/>, units: <bean:write name="formData" property="unitCount" ignore="true"/></p>
Unit <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotUnitsForCase"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
