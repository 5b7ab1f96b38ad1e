<%@ include file="top.jspf" %>
<h2>Recommission: scan pallet</h2>
<html:form action="/Recommission">
<input type="hidden" name="screen" value="RecommissionScanPallet">
Pallet <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotPallet"/> <html:submit property="command" value="RecommissionMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
