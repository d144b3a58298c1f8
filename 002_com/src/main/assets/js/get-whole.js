// The whole text of a web page. Its value is one string: GrabWholePageProcess takes off the quotes
// around it, deletes line breaks and tabs, and appends it to the text of the page's native views;
// so its lines are parted by two spaces, as the native views' texts are.
(function () {
    return document.body ? document.body.innerText.trim().replace(/\s*[\n\t]\s*/g, '  ') : '';
})();
