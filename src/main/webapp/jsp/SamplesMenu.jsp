<%@ include file="top.jspf" %>
<h2>Samples</h2>
<html:form action="/MenuSelection">
<input type="hidden" name="screen" value="SamplesMenu">
<html:submit property="command" value="SampleCases"/> <html:submit property="command" value="SampleUnits"/> <html:submit property="command" value="MainMenu"/> 
<%@ include file="carry.jspf" %>
</html:form>
</body></html>
