<%@ include file="top.jspf" %>
<h2>Split pallet: scan the new pallet</h2>
<html:form action="/SplitPallet">
<input type="hidden" name="screen" value="SplitPallet">
Pallet <html:text property="serialNumber" value=""/><br>
<html:submit property="command" value="GotPallet"/> <html:submit property="command" value="Cancel"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
