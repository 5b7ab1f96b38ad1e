<%@ include file="top.jspf" %>
<bean:parameter id="name" name="name"/>
<h2>Desktop: <bean:write name="name"/></h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="DesktopMenu">
<html:submit property="command" value="DesktopMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
