/*
 * A scene2d button styled with the skin's default ButtonStyle that shows one image sized 50 by 50.
 * setImage clears the button's children before adding the new image, so images replace each other
 * rather than stack.
 */
package com.welsanix.colorblockpuzzle.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconButton extends Button {
    private Image image;
    private final ButtonStyle defaultStyle;

    public IconButton(Skin skin) {
        super(skin);

        this.defaultStyle = skin.get("default", ButtonStyle.class);
        this.setStyle(defaultStyle);
    }

    public IconButton(Image image, Skin skin) {
        this(skin);

        this.image = image;
        add(image).width(50f).height(50f);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;

        clear();
        add(image).width(50f).height(50f);
    }
}
