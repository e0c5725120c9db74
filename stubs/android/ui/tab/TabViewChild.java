// Stand-in for the ui.tab bottom-tab library (not served): one tab's icons and title.
package ui.tab;

public class TabViewChild {

    private final int imageSelectedRes;
    private final int imageNormalRes;
    private final String title;

    public TabViewChild(int imageSelectedRes, int imageNormalRes, String title) {
        this.imageSelectedRes = imageSelectedRes;
        this.imageNormalRes = imageNormalRes;
        this.title = title;
    }

    public int getImageSelectedRes() {
        return imageSelectedRes;
    }

    public int getImageNormalRes() {
        return imageNormalRes;
    }

    public String getTitle() {
        return title;
    }
}
