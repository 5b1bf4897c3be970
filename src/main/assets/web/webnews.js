<script type="text/javascript">
// appended to the article body: a tap on an image opens the picture album at its index
function webImgClick(img) {
    var r = img.getBoundingClientRect();
    window.Js2GroupImage.openImgAlbum(Math.round(r.left), Math.round(r.top), img.offsetWidth, img.offsetHeight, img.getAttribute("android_imgindex"));
}
</script>
