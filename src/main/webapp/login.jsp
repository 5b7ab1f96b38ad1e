<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Track and Trace</title></head><body>
<h2>Sign in</h2>
<form method="post" action="j_security_check">
User <input type="text" name="j_username"><br>
Password <input type="password" name="j_password"><br>
<input type="submit" value="Sign in">
</form>
</body></html>
