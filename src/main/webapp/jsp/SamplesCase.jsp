<%@ include file="top.jspf" %>
<h2>Samples: scan cases</h2>
<html:form action="/Samples">
<input type="hidden" name="screen" value="SamplesCase">
<html:hidden property="caseCount"/><p>Cases: <bean:write name="formData" property="caseCount" ignore="true"/></p>
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotCase"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
