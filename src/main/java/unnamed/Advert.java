package unnamed;

public final class Advert {

    public String url;
    public String title;

    public Advert(String clickUrl, String displayTitle) {
        this.url = clickUrl;
        this.title = displayTitle;
    }

    public final int getAdvertId() {
        // The id is the text after the 8-character scheme. A wrong prefix returns -1; a
        // non-numeric rest throws NumberFormatException.
        if (this.url.startsWith("eaodp://")) {
            return Integer.parseInt(this.url.substring(8));
        }
        System.out.println("advert's URL is invalid");
        return -1;
    }
}
