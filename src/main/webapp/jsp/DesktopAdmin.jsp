<%@ include file="top.jspf" %>
<bean:parameter id="kind" name="kind"/>
<h2>Desktop: <bean:write name="kind"/></h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="DesktopMenu">
<% for (String verb : new String[] {"Add", "Edit", "Delete", "ListAll"}) { %><html:submit property="command" value='<%= "Desktop" + verb + kind %>'/> <% } %>
<html:submit property="command" value="DesktopMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
