package unnamed;

public final class Advert {

    public String url;
    public String imagePath;

    public Advert(String clickUrl, String imagePath) {
        this.url = clickUrl;
        this.imagePath = imagePath;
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
