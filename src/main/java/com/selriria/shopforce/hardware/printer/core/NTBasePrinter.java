/*
 * Shared base for printer transports: subclasses supply the link through onOpen, onClose,
 * getOutputStream and checkConnection, and this class writes all printer commands to the one
 * outputStream field. open calls onOpen and then setup, which fetches the stream and sends the
 * init bytes; close flushes, calls onClose and drops the stream. Each print method checks the
 * link, sets isPrinting while it writes, and turns an IOException into
 * PrinterLostConnectionException; close refuses to run while that flag is set. print instead wraps
 * the job in an image or text runnable and queues it on the worker thread.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.hardware.printer.ESCUtil;
import com.selriria.shopforce.hardware.printer.ImagePrintRunnable;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.hardware.printer.PrintRunnable;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.hardware.printer.PrintableImageGenerator;
import com.selriria.shopforce.hardware.printer.PrinterCMD;
import com.selriria.shopforce.hardware.printer.TextPrintRunnable;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public abstract  class NTBasePrinter implements NTPrinter{

    private static final String TAG = "NTBasePrinter";

    public  enum PrintMethod{
        Image,Text
    }

    /**
     * Every type listed here gets image printing, and any other NTPrinterType falls through to
     * text, so a type added to the enum prints as text until it is listed here.
     */
    private static PrintMethod detectPrintMethod(NTPrinter printer){
        switch (printer.getType()){

            case Network:
            case FixedIP:
            case USB:
            case Bluetooth:
            case SerialPort:
            case SUNMI:
            case Others
                    :
                return PrintMethod.Image;
            default:
                return PrintMethod.Text;
        }
    }

    private PrintRunnable getPrintRunnable(NTPrintable printable, PrintStateListener listener){
        PrintMethod method = detectPrintMethod(this);
        switch (method){

            case Image:
                return new ImagePrintRunnable(this,printable,listener);

            case Text:
                return new TextPrintRunnable(this,printable, listener);
        }
        // The compiler needs a return after a switch over an enum, even though both values are
        // handled above.
        return new TextPrintRunnable(this,printable,listener);
    }

    /**
     * 回收bitmap
     */
    private void recycleBitmaps(List<Bitmap> bitmaps,List<Bitmap> compressed){
        // Only copies that printImage scaled are recycled, never the caller's originals; both
        // lists are read by the same index, so compressed must hold one entry per bitmap in the
        // same order.
        for(int i = 0; i < bitmaps.size(); i++){
            Bitmap show = compressed.get(i);
            if(bitmaps.get(i) != show){
                show.recycle();
            }
        }
        compressed.clear();
    }

    /**
     * command and outbytes are scratch buffers reused by every command method; the synchronized
     * methods keep two writers from overwriting them in the middle of a send.
     */
    private String command = "";

    private byte[] outbytes;

    PrinterCMD cmd = new PrinterCMD();

    /**
     * setup sets this stream and close nulls it; every print method writes to it only after
     * checkConnection passes.
     */
    OutputStream outputStream;

    /**
     * Set while bytes are written, and also by subclasses or same-package code through
     * setIsPrinting; close returns without closing while it is true.
     */
    private boolean isPrinting = false;

    /**
     * Starts true so the first open runs onOpen; only open clears it and close sets it again.
     */
    private boolean isClosed = true;

    public boolean isClosed(){
        return isClosed;
    }

    protected abstract void onOpen(String ... params) throws PrinterCannotConnectException, IOException;

    protected abstract void onClose();

    protected abstract OutputStream getOutputStream() throws IOException;

    protected abstract boolean checkConnection();

    protected boolean imageSupportEnter() {
        return true;
    }

    @Override
    public final void open(String ... params) throws PrinterCannotConnectException {
        // Locking the instance stops two threads from both seeing isClosed and opening the link
        // twice.
        synchronized (this) {
            if (!isClosed) {
                return;   //已经连接好了
            }
            try {
                onOpen(params);
            } catch (IOException e) {
                e.printStackTrace();
                throw new PrinterCannotConnectException("Cannot connect to printer.", e);
            }
            // setup runs before isClosed is cleared, so if it throws the printer still counts as
            // closed and the next open calls onOpen again.
            setup();
            isClosed = false;
        }
    }

    @Override
    public final synchronized void setup() throws PrinterCannotConnectException{
        try {
            outputStream = getOutputStream();
            // A transport that returns no stream is treated as a failed connection.
            if (outputStream == null) { //判断io是否开启
                throw new PrinterCannotConnectException();
            }
            setupPrinter();
        } catch (IOException e) {
            e.printStackTrace();
            throw new PrinterCannotConnectException("Cannot connect to printer.", e);
        }
    }

    protected void setupPrinter() throws IOException{
        // Sends the init bytes, then the line-spacing command from ESCUtil.lineSpace(3), once per
        // open; subclasses may override this to send other setup bytes.
        outbytes = ESCUtil.init_printer();
        outputStream.write(outbytes);
        outputStream.write(ESCUtil.lineSpace(3));
    }

    public void close(){
        synchronized (this) { //不要关闭正在打印的打印机...
            // A close during printing is dropped, not deferred, so the link stays open until close
            // is called again. The flag also covers printBytes and feedPage, which don't take this
            // lock.
            if(isPrinting){
                return;
            }
            try {
                if(outputStream != null){
                    // Flushing before onClose lets buffered bytes reach the transport while it is
                    // still open.
                    this.outputStream.flush();
                }
                onClose();
                if(outputStream != null) {
                    this.outputStream.close();
                }
                KLog.d(TAG, "printer is closed!");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.outputStream = null;
                this.isClosed = true;
            }
        }
    }

    /**
     * 设置打印状态
     * @param isPrinting
     */
    protected void setIsPrinting(boolean isPrinting){
        this.isPrinting = isPrinting;
    }


    public boolean isPrinting(){
        return isPrinting;
    }

    /***********************开始打印**********************/
    @Override
    public void printBytes(byte[] bytes) throws PrinterLostConnectionException{
        try {
            // Unlike most command methods, this one doesn't take the instance lock.
            if (checkConnection()) {
                isPrinting = true;
                this.outputStream.write(bytes);
                this.outputStream.flush();
                isPrinting = false;
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
    }

    @Override
    public void print(NTPrintable printable,final PrintStateListener listener) {
        // Returns at once: the runnable chosen from getType runs later on the worker thread, and
        // this method throws nothing itself.
        PrintRunnable printRunnable = getPrintRunnable(printable, listener);
        WorkerHandler.getInstance().postOnWorkThread(printRunnable);
    }
    /**
     * 打印文字
     * @param str
     * @param align:0(左对齐) 1（居中对齐）  2 （右对齐）
     * @param height (0n  normal,1n*2 height n*2x n 4n*4)
     * @param isEnter 是否使用BTP-M280字体指令
     */
    @Override
    public synchronized void printText(String str, int align, int height, boolean isEnter) throws PrinterLostConnectionException{
        try {
            // Null or empty text returns before the connection check, so the call succeeds even on
            // a closed printer.
            if(TextUtils.isEmpty(str)) {
                return;
            }
            if (checkConnection()) {
                isPrinting = true;
                command = cmd.CMD_TextAlign(align);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);
                // With isEnter, two font-size commands are sent in order; otherwise the single
                // CMD_FontSize command is sent. height goes to either form unchanged.
                if (isEnter) {
                    command = cmd.CMD_FontSize_BTP_M280(height); //字体设置 设置的时候需发送两个
                    outbytes = command.getBytes(Charset.forName("ASCII"));
                    this.outputStream.write(outbytes);
                    command = cmd.CMD_FontSize_BTP_M2801(height);
                    outbytes = command.getBytes(Charset.forName("ASCII"));
                    this.outputStream.write(outbytes);
                } else {
                    command = cmd.CMD_FontSize(height);
                    outbytes = command.getBytes(Charset.forName("ASCII"));
                    this.outputStream.write(outbytes);
                }
                command = str + cmd.CMD_Enter();
                // Control strings are ASCII, but the text and its line end are encoded as GB2312;
                // characters GB2312 lacks become the charset's replacement bytes.
                outbytes = command.getBytes(Charset.forName("GB2312"));
                this.outputStream.write(outbytes);
                this.outputStream.flush();
                isPrinting = false;
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            // An IOException here surfaces as PrinterLostConnectionException.
            e.printStackTrace();
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
    }

    @Override
    public synchronized void printEnter() throws PrinterLostConnectionException{
        try {
            if (checkConnection()) {
                isPrinting = true;
                command = cmd.CMD_Enter();
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);
                this.outputStream.flush();
                isPrinting = false;
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
    }

    public synchronized void printNewLines(int count) throws PrinterLostConnectionException{
        try {
            if (checkConnection()) {
                this.isPrinting = true;

                // Font size 0 is set first so the feeds use normal line height, whatever size the
                // last text used.
                command = cmd.CMD_FontSize(0);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);
                // A count of zero or less writes only the font command; unlike printEnter, nothing
                // here is flushed.
                for (int i = 0; i < count; i++) {
                    command = "" + cmd.CMD_Enter();
                    outbytes = command.getBytes(Charset.forName("ASCII"));
                    this.outputStream.write(outbytes);
                }
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            this.isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }

        // Cleared after the try on the success path; the exception path clears it before
        // rethrowing.
        this.isPrinting = false;
    }

    @Override
    public synchronized void cutPage(int cutValue) throws PrinterLostConnectionException {
        try{
            if(checkConnection()){
                isPrinting = true;
                // Feeds cutValue lines through ESCUtil.nextLine before the feed-and-cut bytes, so
                // the cut falls below the printed content.
                outputStream.write(ESCUtil.nextLine(cutValue));
                outbytes = ESCUtil.feedPaperCutAll();
                outputStream.write(outbytes);
                outputStream.flush();
                isPrinting = false;
            }else{
                throw new PrinterLostConnectionException();
            }
        }catch (IOException e){
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
    }

    @Override
    public void feedPage(int line) throws PrinterLostConnectionException {
        try{
            if(checkConnection()){
                isPrinting = true;
                outputStream.write(ESCUtil.nextLine(line));
                outputStream.flush();
                isPrinting = false;
            }else{
                throw new PrinterLostConnectionException();
            }
        }catch (IOException e){
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
    }

    public synchronized void OpenQianXiang() throws PrinterLostConnectionException {
        try {
            if (checkConnection()) {
                isPrinting = true;
                // Writes the single command from CMC_QianXiang and does not flush, so the bytes
                // may wait in the stream until the next flush.
                command = "" + cmd.CMC_QianXiang();
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
        isPrinting = false;
    }

    public synchronized void printBarcode(String str, int tiaoMaHeight, int tiaoMaWidth, int tiaoMaWeiZi, int textAlign, int fontHeight)
            throws PrinterLostConnectionException{
        try {
            if(checkConnection()){
                isPrinting = true;
                // Five setting commands go before the barcode data and nothing is flushed.
                // Everything is ASCII-encoded, so non-ASCII characters in str become replacement
                // bytes.
                command = cmd.CMD_TiaoMaHeight(tiaoMaHeight);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes); //条码高度

                command = cmd.CMD_TiaoMaWidth(tiaoMaWidth);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes); //条码宽度

                command = cmd.CMD_TiaoMaWeiZi(tiaoMaWeiZi);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes); //条码文字位置

                command = cmd.CMD_TextAlign(textAlign);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);

                command = cmd.CMD_FontSize(fontHeight);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);

                command = cmd.CMD_TiaoMaPrint(str);
                outbytes = command.getBytes(Charset.forName("ASCII"));
                this.outputStream.write(outbytes);
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            isPrinting = false;
            throw new PrinterLostConnectionException(e);
        }
        isPrinting = false;
    }

    /**
     * 逐行打印
     * @param bitmaps
     * @param width 需要打印的图片宽度
     * @throws PrinterLostConnectionException
     */
    @Override
    public synchronized void printImage(List<Bitmap> bitmaps, int width) throws PrinterLostConnectionException{
        try{
            if(checkConnection()){
                // The empty check comes after the connection check, so an empty list on a lost
                // link still throws.
                if(CommonUtil.isEmpty(bitmaps)){
                    return;
                }
                isPrinting = true;
                List<Bitmap> compressed = new ArrayList<>();
                for(Bitmap bitmap: bitmaps){
                    Bitmap show = bitmap;
                    // Scales each bitmap to the print width, keeping its aspect ratio with integer
                    // division: a 600x300 bitmap at width 384 becomes 384x192.
                    if(width != show.getWidth()){
                        show = PrintableImageGenerator.compressPic(show, width, width * show.getHeight() / show.getWidth());
                    }
                    compressed.add(show);
                }

                // Every bitmap is now width pixels across, which writeImage relies on: it sizes
                // its buffer from width but labels each band with the bitmap's own width.
                writeImage(compressed, width, outputStream);
                // The scaled copies can be recycled before the flush because writeImage has
                // already turned their pixels into bytes.
                recycleBitmaps(bitmaps, compressed);
                outputStream.flush();
            }else{
                throw new PrinterLostConnectionException();
            }
        }catch(IOException e){
            throw new PrinterLostConnectionException(e);
        }finally {
            // The finally clears isPrinting on every path, including the early return for an empty
            // list.
            isPrinting = false;
        }
    }

    /**
     * 压缩并打印
     * @param bitmap: 要压缩的源
     * @param width: 宽度
     * @param height: 高度
     * @throws PrinterLostConnectionException
     */
    @Override
    public synchronized void printImage(Bitmap bitmap, int width, int height) throws PrinterLostConnectionException {
        try {
            if (checkConnection()) {
                this.isPrinting = true;
                // compressPic is called even when the size already matches; the result is recycled
                // only if it is a new bitmap.
                Bitmap show = PrintableImageGenerator.compressPic(bitmap, width, height);
                writeImage(show, outputStream);
                outputStream.flush();
                if(show != bitmap){
                    show.recycle();
                }
            }else{
                throw new PrinterLostConnectionException();
            }
        } catch (IOException e) {
            throw new PrinterLostConnectionException(e);
        } finally {
            this.isPrinting = false;
        }
    }




    /**
     * Sends the bitmap in bands of 24 rows. The buffer holds five header bytes, three bytes per
     * column and two closing bytes: for width 384 that is 1159 bytes, with data[3]=128 and
     * data[4]=1 holding 384 as its low and high byte.
     */
    public void writeImage(Bitmap bmp, OutputStream o) throws IOException {
        byte[] data = new byte[bmp.getWidth() * 3 + 7];
        data[0] = 27;
        data[1] = 51;
        data[2] = 0;
        // These first three bytes are sent once, before the loop reuses the same slots for the
        // band header.
        this.outputStream.write(data, 0, 3);
        int lineDpi = 24;
        int[] bmpPixelArray = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(bmpPixelArray, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        int bmpHeight = bmp.getHeight();
        int bmpWidth = bmp.getWidth();

        // A height that is not a multiple of 24 leaves a short last band: for height 50, bands
        // start at 0, 24 and 48, and rows 50 to 71 are padded with zeros.
        for(int k = 0; k < bmpHeight; k += lineDpi) {
            data[0] = 27;
            data[1] = 42;
            data[2] = 33;
            data[3] = (byte)(bmpWidth % 256);
            data[4] = (byte)(bmpWidth / 256);
            int bit = 5;

            for(int x = 0; x < bmpWidth; ++x) {
                for(int j = 0; j < 3; ++j) {
                    for(int n = 0; n < 8; ++n) {
                        // Each column takes three bytes of eight rows each, so y runs from k to
                        // k+23, top to bottom.
                        int y = k + j * 8 + n;
                        byte b = y < bmpHeight ? PrintableImageGenerator.px2Byte(x, y, bmpPixelArray[y * bmpWidth + x]) : 0;
                        // Doubling the byte before adding shifts it left one bit per row, so after
                        // eight rows the previous band's bits are pushed out and data needs no
                        // clearing.
                        data[bit] = (byte)(b + data[bit] * 2);
                    }

                    ++bit;
                }
            }

            data[bit] = 13;
            data[bit + 1] = 10;
            o.write(data);
            o.flush();
        }

    }

    /**
     * 逐条打印
     * @param list
     * @param outputStream
     * @throws IOException
     */
    public void writeImage(List<Bitmap> list, int width, OutputStream outputStream) throws IOException {
        byte[] data = new byte[width * 3 + 7];
        data[0] = 27;
        data[1] = 51;
        data[2] = 0;
        this.outputStream.write(data, 0, 3);
        int lineDpi = 24;
        int[] bmpPixelArray = null;
        // Counts the rows of the next bitmap already printed by the last band of the current one;
        // the next bitmap's loop starts at that row.
        int offsetAdjust = 0;
        for (int i = 0; i < list.size(); i ++) {
            Bitmap bmp = list.get(i);
            Bitmap next = null;
            if (i < list.size() - 1) {

                next = list.get(i + 1);
            }

            int bmpHeight = bmp.getHeight();
            int bmpWidth = bmp.getWidth();
            // Only the first bitmap reads its pixels here; later ones reuse the array read as next
            // on the previous pass.
            if(bmpPixelArray == null){
                bmpPixelArray = new int[bmp.getWidth() * bmp.getHeight()];
                //需将图片原素放入数组，否则耗时
                bmp.getPixels(bmpPixelArray, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            }

            int[] nextPixelArray = null;
            int nextWidth = 0;
            if(next != null){
                nextPixelArray = new int[next.getWidth() * next.getHeight()];
                next.getPixels(nextPixelArray, 0, next.getWidth(), 0, 0, next.getWidth(), next.getHeight());
                nextWidth = next.getWidth();
            }
            int k = offsetAdjust;
            for (; k < bmpHeight; k = k + lineDpi) {
                data[0] = 27;
                data[1] = 42;
                data[2] = 33;
                data[3] = (byte) (bmpWidth % 256);
                data[4] = (byte) (bmpWidth / 256);
                // Reset on each band so that only the band that crosses into the next bitmap
                // leaves a value.
                offsetAdjust = 0; //重置
                int bit = 5;
                for (int x = 0; x < bmpWidth; x++) {
                    for (int j = 0; j < 3; j++) {
                        for (int n = 0; n < 8; n++) {
                            int y = k + j * 8 + n; // y坐标
                            byte b = 0;
                            if(y < bmpHeight){
                                b = PrintableImageGenerator.px2Byte(x, y, bmpPixelArray[y * bmpWidth + x]);
                            }else{
                                if(next != null && y - bmpHeight < next.getHeight()){
                                    int off = y - bmpHeight;
                                    b = PrintableImageGenerator.px2Byte(x, off, nextPixelArray[off * nextWidth + x]);
                                    // Keeps the largest borrowed row plus one. Example: a bitmap
                                    // 50 rows high has a last band at k=48 covering y 48 to 71;
                                    // rows 50 to 71 come from the next bitmap's rows 0 to 21, so
                                    // offsetAdjust becomes 22 and the next bitmap's bands begin at
                                    // row 22.
                                    if(off >= offsetAdjust){
                                        offsetAdjust = off + 1; //要跳到下一张图去开始计算位置
                                    }
                                }
                            }
                            data[bit] = (byte) (data[bit] << 1 | b);
                        }
                        bit++;
                    }
                }
                // When a subclass returns false, the last two bytes are never set and go out as
                // zeros, because the whole buffer is still written.
                if(imageSupportEnter()){
                    data[bit] = 13;
                    data[bit + 1] = 10;
                }
                outputStream.write(data);
                outputStream.flush();
            }
            // Hands the next bitmap's pixels to the following pass; after the last bitmap this
            // becomes null.
            bmpPixelArray = nextPixelArray;
        }
    }
}
