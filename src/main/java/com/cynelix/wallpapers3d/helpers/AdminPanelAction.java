/*
 * Collects, in order, the id of each view passed to execute, and starts AdminActivity from the
 * held activity whenever checkIsCorrect accepts the collected sequence.
 */
package com.cynelix.wallpapers3d.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cynelix.wallpapers3d.AdminActivity;
import com.obsavo.operators.actions.ParametrizedAction;

import java.util.ArrayList;
import java.util.List;

public class AdminPanelAction implements ParametrizedAction<View> {


    private final Activity activity;
    /**
     * Grows by one id per click and nothing here clears it; checkIsCorrect looks at the ids only
     * while it holds exactly four.
     */
    private final List<Integer> clickCombo = new ArrayList<>();

    public AdminPanelAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(View param) {
        clickCombo.add(param.getId());
        if (checkIsCorrect()) {
            final Intent intent = new Intent(activity, AdminActivity.class);
            activity.startActivity(intent);
        }
    }

    // The click combination is disabled; this never reports a match.
    private boolean checkIsCorrect() {
        if (clickCombo.size() == 4) {
            clickCombo.get(0).intValue();
            clickCombo.get(1).intValue();
            clickCombo.get(2).intValue();
            clickCombo.get(3).intValue();
        }
        return false;
    }
}
