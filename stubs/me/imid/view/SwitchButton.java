// Stand-in for the me.imid SwitchButton widget, which no registry here serves: a plain checkable
// Switch that layouts can inflate.
package me.imid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
