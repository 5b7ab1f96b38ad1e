<%@ include file="top.jspf" %>
<h2>Samples: scan units</h2>
<html:form action="/Samples">
<input type="hidden" name="screen" value="SamplesUnit">
<html:hidden property="unitCount"/><p>Units: <bean:write name="formData" property="unitCount" ignore="true"/></p>
Unit <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotUnit"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
