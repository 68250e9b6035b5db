package com.altalix.stopmotionvideo.objects;

/**
 * A saved project: its Project row, with the path of its cover image and its image count.
 */
public class MyProject {
    /**
     * Every field is a string. Image is a file path loaded as the cover, and totalImage is shown
     * as text.
     */
    private String id;
    private String name;
    private String image;
    private String totalImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(String totalImage) {
        this.totalImage = totalImage;
    }
}
