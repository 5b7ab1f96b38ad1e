<%@ include file="top.jspf" %>
<h2>Start at a station</h2>
<html:form action="/UserLogin">
<input type="hidden" name="screen" value="UserLogin">
User <html:text property="userName" value="<%= request.getRemoteUser() %>"/><br>
Station <html:text property="station" value="HandHeld1"/><br>
Business location <html:text property="bizLocation" value="urn:epc:id:sgln:0312345.00001.0"/><br>
Time zone offset <html:text property="timeZoneOffset" value="-05:00"/><br>
<html:submit property="command" value="GotUser"/>
</html:form>
</body></html>
