/*
 * CoordinatorLayout behavior that ties a SimpleDraweeView to a sibling Toolbar and moves and
 * resizes the image as the toolbar's Y position changes. On each change, initProperties first
 * records the starting positions and sizes. A ratio of the toolbar's Y to its recorded center,
 * less the status bar height, then drives both placement and size. At ratio 1 the image keeps its
 * starting size, and as the ratio falls toward 0 it shrinks toward image_small_width while its
 * center slides toward a point one inset plus half the small width from the left edge.
 */
package com.app.menikah.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.app.menikah.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageBehavior extends CoordinatorLayout.Behavior<SimpleDraweeView>
{

    private final Context context;

    private int smallImageWidth;
    private int viewY;
    private int halfViewHeight;
    private int centerX;
    private float centerY;
    private int offsetX;
    private int initialHeight;
    private float imageWidth;
    private float horizontalMargin;

    public ImageBehavior( Context context, AttributeSet attr )
    {
        this.context = context;
        init();
        horizontalMargin = context.getResources().getDimension( R.dimen.activity_horizontal_margin );
    }

    private void init()
    {
        loadDimensions();
    }

    private void loadDimensions()
    {
        imageWidth = context.getResources().getDimension( R.dimen.image_width );
    }

    @Override
    public boolean layoutDependsOn( CoordinatorLayout parent, SimpleDraweeView child, View dependency )
    {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged( CoordinatorLayout parent, SimpleDraweeView child, View dependency )
    {
        initProperties( child, dependency );
        // This local centerY shadows the field. If the recorded center is 300 and the status bar
        // is 75, centerY is 225, and a toolbar at Y 112.5 gives a ratio of 0.5.
        int centerY = ( int ) ( this.centerY - getStatusBarHeight() );
        float ratio = dependency.getY() / centerY;
        float y = ( viewY - halfViewHeight ) * ( 1f - ratio ) + child.getHeight() / 2;
        float x = ( centerX - offsetX ) * ( 1f - ratio ) + child.getWidth() / 2;

        // With initialHeight 200, a small width of 40 and ratio 0.5, height is 80 and the image is
        // laid out at 120 by 120. Ratio 0 gives 40 and ratio 1 gives 200, and width and height
        // share one value, so the image stays square.
        float height = ( initialHeight - smallImageWidth ) * ( 1f - ratio );
        child.setY( viewY - y );
        child.setX( this.centerX - x );
        int width = ( int ) ( ratio * imageWidth );
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        params.width = ( int ) ( initialHeight - height );
        params.height = ( int ) ( initialHeight - height );
        child.setLayoutParams( params );
        return true;
    }

    // Captures the starting positions and sizes once, on the first layout pass
    @SuppressLint("PrivateResource")
    private void initProperties( SimpleDraweeView child, View dependency )
    {
        // Zero means not yet captured, so a value that is truly 0 is captured again on each pass
        // until it becomes nonzero.
        if( viewY == 0 ) viewY = ( int ) dependency.getY();
        if( halfViewHeight == 0 ) halfViewHeight = dependency.getHeight() / 2;
        if( initialHeight == 0 ) initialHeight = child.getHeight();
        if( smallImageWidth == 0 )
        {
            smallImageWidth = context.getResources().getDimensionPixelOffset( R.dimen.image_small_width );
        }

        if( centerX == 0 )
        {
            centerX = ( int ) ( child.getX() + child.getWidth() / 2 );
        }
        if( offsetX == 0 )
        {
            offsetX =
                    context.getResources().getDimensionPixelOffset( R.dimen.abc_action_bar_content_inset_material ) +
                            smallImageWidth / 2;
        }

        if( centerY == 0 )
        {
            centerY = dependency.getY() + dependency.getHeight() / 2;
        }
    }

    public int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // platform doesn't define it.
        int resourceId = context.getResources().getIdentifier( "status_bar_height", "dimen", "android" );
        if( resourceId > 0 )
        {
            result = context.getResources().getDimensionPixelSize( resourceId );
        }
        return result;
    }
}
