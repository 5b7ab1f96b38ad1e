<%@ include file="top.jspf" %>
<h2>Damaged: confirm the cases</h2>
<html:form action="/Damaged">
<input type="hidden" name="screen" value="DamagedConfirm">
<html:submit property="command" value="Confirm"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
