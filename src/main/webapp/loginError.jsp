<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Track and Trace</title></head><body>
<h2>Sign in failed</h2>
<p>The user name or password is wrong. <a href="<%= request.getContextPath() %>/">Try again</a></p>
</body></html>
