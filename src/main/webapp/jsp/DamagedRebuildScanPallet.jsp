<%@ include file="top.jspf" %>
<h2>Damaged rebuild: scan pallet</h2>
<html:form action="/Damaged">
<input type="hidden" name="screen" value="DamagedRebuildScanPallet">
Pallet <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotPallet"/> <html:submit property="command" value="Cancel"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
