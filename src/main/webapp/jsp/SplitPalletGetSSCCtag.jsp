<%@ include file="top.jspf" %>
<h2>Split pallet: done</h2>
<p>Get a new SSCC label for another pallet, or skip.</p>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="SplitPallet">
<html:submit property="command" value="GetSSC"/>
<%@ include file="carry.jspf" %>
</html:form>
<html:form action="/SplitPallet">
<input type="hidden" name="screen" value="SplitPallet">
<html:submit property="command" value="Skip"/>
<html:hidden property="station"/><html:hidden property="userName"/>
<html:hidden property="bizLocation"/><html:hidden property="timeZoneOffset"/>
</html:form>
</body></html>
