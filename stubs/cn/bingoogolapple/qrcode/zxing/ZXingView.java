/*
 * Stand-in for BGAQRCode's scanner, whose camera cannot be had here. It keeps whether the
 * camera, the spotting and the torch are on; onDecoded stands for the camera side and hands a
 * decoded text to the delegate while spotting.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
