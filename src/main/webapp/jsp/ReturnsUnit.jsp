<%@ include file="top.jspf" %>
<h2>Returns: scan units</h2>
<html:form action="/Returns">
<input type="hidden" name="screen" value="ReturnsUnit">
<html:hidden property="unitCount"/><p>Units: <bean:write name="formData" property="unitCount" ignore="true"/></p>
Unit <html:text property="serialNumber" value=""/><br>
Disposition <html:select property="disposition"><html:option value="Return">Return</html:option><html:option value="Destroy">Destroy</html:option></html:select><br>
<html:submit property="command" value="GotUnit"/> <html:submit property="command" value="Undo"/> <html:submit property="command" value="Done"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
