<%@ include file="top.jspf" %>
<h2>Recommission: scan case</h2>
<html:form action="/Recommission">
<input type="hidden" name="screen" value="RecommissionScanCase">
Case <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotCase"/> <html:submit property="command" value="RecommissionMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
