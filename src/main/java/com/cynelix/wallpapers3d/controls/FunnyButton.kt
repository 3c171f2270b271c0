/*
 * A clickable icon-and-label view that acts like one choice in a radio group: selecting it shows
 * its label and selected image, clears every other FunnyButton in the same LinearLayout parent,
 * and tells the SelectionProvider which EListType was chosen. Its text, images and initial
 * selection come from XML attributes. setSelectionProvider must be called before a selection can
 * be reported.
 */
package com.cynelix.wallpapers3d.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cynelix.core.models.EListType
import com.cynelix.wallpapers3d.R
import com.obsavo.android.hide
import com.obsavo.android.show

class FunnyButton : LinearLayout, View.OnClickListener {
    private var itemType: EListType? = null
    private var selectionProvider: SelectionProvider? = null
    /**
     * When true, the next setSelected(true) skips the provider callback; it is cleared at the end
     * of every setSelected, so it affects one call only.
     */
    private var blockNotifyChange: Boolean = false

    private var text: String? = null
    private var defaultImage: Drawable? = null
    private var selectedImage: Drawable? = null

    private lateinit var image: ImageView
    private lateinit var content: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.funny_button, this)
        content = findViewById(R.id.text)
        image = findViewById(R.id.image)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.FunnyButton)
            text = a.getString(R.styleable.FunnyButton_fb_text)
            defaultImage = a.getDrawable(R.styleable.FunnyButton_fb_image)
            selectedImage = a.getDrawable(R.styleable.FunnyButton_fb_selectedImage)
            val selected = a.getBoolean(R.styleable.FunnyButton_fb_selected, false)
            setSelected(selected)
            a.recycle()
        }
        content.text = text
        if (isSelected)
            image.setImageDrawable(selectedImage)
        else
            image.setImageDrawable(defaultImage)

        setOnClickListener(this)

    }

    fun setSelectionProvider(selectionProvider: SelectionProvider, item: EListType) {
        this.itemType = item
        this.selectionProvider = selectionProvider
    }

    /**
     * A notifyChange of true suppresses the provider callback for this call, so setSelected(true,
     * true) selects without reporting.
     */
    fun setSelected(selected: Boolean, notifyChange: Boolean) {
        blockNotifyChange = notifyChange
        setSelected(selected)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            image.setImageDrawable(selectedImage)
            val parent = this.parent
            if (parent is LinearLayout) {
                for (i in 0..parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (child is FunnyButton) {
                        if (child != this)
                            // Siblings are cleared with setSelected(false), which takes the
                            // unselected branch and so never reports to the provider.
                            child.setSelected(false)
                    }
                }
            }
            content.show()
            if (!blockNotifyChange)
                // The third argument is always false here, since this branch only runs when
                // blockNotifyChange is false.
                selectionProvider?.onSelected(itemType, this, blockNotifyChange)
        } else {
            content.hide()
            image.setImageDrawable(defaultImage)
        }
        blockNotifyChange = false
    }

    /**
     * Clicking a button that is already selected does nothing, so a button can only be deselected
     * when another one is chosen.
     */
    override fun onClick(v: View?) {
        if (!isSelected)
            setSelected(!isSelected)
    }
}
