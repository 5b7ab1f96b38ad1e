<%@ include file="top.jspf" %>
<h2>Main menu</h2>
<p>User: <bean:write name="formData" property="userName" ignore="true"/></p>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="MainMenu">
<html:submit property="command" value="Shipping"/> <html:submit property="command" value="Receiving"/>
<html:submit property="command" value="SplitPallet"/> <html:submit property="command" value="Samples"/>
<html:submit property="command" value="Returns"/> <html:submit property="command" value="Reprint"/>
<html:submit property="command" value="Damaged"/> <html:submit property="command" value="Recommission"/>
<html:submit property="command" value="Logout"/>
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
