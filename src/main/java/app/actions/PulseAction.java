package app.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Moves a Label's font scale from its current value to the target scale over the duration. */
public class PulseAction extends TemporalAction {
    private float startScale;
    private float targetScale;

    public void setTargetScale(float targetScale) {
        this.targetScale = targetScale;
    }

    @Override
    protected void begin() {
        startScale = ((Label) target).getFontScaleX();
    }

    @Override
    protected void update(float percent) {
        ((Label) target).setFontScale(startScale + (targetScale - startScale) * percent);
    }
}
