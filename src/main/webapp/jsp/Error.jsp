<%@ include file="top.jspf" %>
<h2>Error</h2>
<p><a href="<%= request.getContextPath() %>/">Back to the start</a></p>
</body></html>
