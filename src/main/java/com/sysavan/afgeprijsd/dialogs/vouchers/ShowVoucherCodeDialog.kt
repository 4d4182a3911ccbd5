/*
 * Shows one voucher as a QR code, with its expiry and selected items, and lets the user confirm it
 * on the server. The companion's getInstance hands out one shared instance and sets its QR text,
 * id and optional dismiss listener. setVoucher must also be called before the view is built.
 * Accepting sends an edit request for the stored id, and a successful reply closes the dialog. A
 * registered dismiss listener is called on the next close and then dropped.
 */
package com.sysavan.afgeprijsd.dialogs.vouchers

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.entities.VouchersItem
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.IOException
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShowVoucherCodeDialog : AppCompatDialogFragment() {

    private var inflater: LayoutInflater? = null
    private var qrCodeString: String? = null
    private var voucherid: String? = null
    private var expirationText: TextView? = null
    private var dismissListener: OnDismissListener? = null
    private var selectedVoucher: VouchersItem? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Called once the dialog's window exists, so the window can span the full screen width
            // while its height follows the content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        // Inflated with no parent, so layout attributes on the root of the XML are not applied.
        return inflater.inflate(R.layout.dialog_voucher_show_code, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog the system recreated (the app restored) has no voucher: it closes, and the
        // voucher is tapped again.
        if (selectedVoucher == null) {
            dismissAllowingStateLoss()
            return
        }
        val imageView = view.findViewById<ImageView>(R.id.dialog_voucher_code_image)
        val multiFormatWriter = MultiFormatWriter()
        val acceptButton = view.findViewById<AppCompatButton>(R.id.voucher_accept_button)
        try {
            // Encodes the text set by getInstance as an 800 by 800 matrix. If the writer fails,
            // the image stays empty and the rest of the dialog is still set up.
            val bitMatrix = multiFormatWriter.encode(qrCodeString, BarcodeFormat.QR_CODE, 800, 800)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            imageView.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        view.findViewById<AppCompatButton>(R.id.dialog_voucher_code_close).setOnClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        })
        acceptButton.setOnClickListener(View.OnClickListener {
            // Uses the id passed to getInstance, not a field of selectedVoucher.
            acceptVoucher(voucherid)
        })
        expirationText = view.findViewById(R.id.dialog_expiration)
        val desiredFormat = SimpleDateFormat("dd-MM-yyyy HH:mm")
        // Parses stored values such as "yyyy-MM-dd kk:mm:ss" and shows them without seconds, with
        // the hour written 0–23.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
        // The expiry string must match originalFormat before it can be reformatted into the text
        // shown.
        expirationText!!.text = "Geldig tot " + desiredFormat.format(originalFormat.parse(selectedVoucher!!.expirationDate))
        val vouchersContent = view.findViewById<TextView>(R.id.voucher_content)
        // The voucher's selectedItems text is shown exactly as stored.
        vouchersContent.text = selectedVoucher!!.selectedItems
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        // Replaces any listener set earlier. onDismiss calls it at most once.
        dismissListener = listener
    }

    /**
     * Must be called before the view is created: without a voucher onViewCreated closes the
     * dialog.
     */
    fun setVoucher(voucher: VouchersItem) {
        selectedVoucher = voucher
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener!!.onDismiss(dialog)
            // Cleared after use, so a later close of the reused instance does not call an old
            // listener.
            dismissListener = null
        }
    }

    /**
     * Confirms the voucher
     * @param id id of the voucher
     */
    private fun acceptVoucher(id: String?) {
        // Fills the json_edit_voucher string resource with 1 as its only format argument.
        val json = String.format(getString(R.string.json_edit_voucher), 1)
        NoFoodWastedApiManager.getInstance(activity)
                .api
                .editVoucherById(id, json)
                .enqueue(object : Callback<String?> {
                    // Retrofit calls this for any HTTP status: only a success closes the dialog and
                    // shows the confirmation, an error status fails like no reply.
                    override fun onResponse(call: Call<String?>, response: Response<String?>) {
                        if (!response.isSuccessful) {
                            // Sends an error status down the same path as a network failure, with
                            // the status in the message, for example "HTTP 500".
                            onFailure(call, IOException("HTTP " + response.code()))
                            return
                        }
                        // The dialog may have been closed before the reply came.
                        if (activity != null) {
                            // Allows state loss because the reply can arrive after the host has
                            // saved its state.
                            dismissAllowingStateLoss()
                            Toast.makeText(activity, getString(R.string.confirmed_voucher), Toast.LENGTH_LONG).show()
                        }
                    }

                    // A failed request leaves the dialog open and says so; the user can accept again.
                    override fun onFailure(call: Call<String?>, t: Throwable) {
                        if (activity != null) {
                            Toast.makeText(activity, getString(R.string.failed_confirmation), Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }

    companion object {
        private const val LOGTAG = "RestaurantMenuCheckOrde"
        /**
         * One instance shared by every getInstance call. Fields from an earlier show, including
         * the voucher and an uncalled listener, carry over until they are set again.
         */
        private var mFragment: ShowVoucherCodeDialog? = null
        fun getInstance(qrCodeString: String, id: String, listener: OnDismissListener?): ShowVoucherCodeDialog {
            if (mFragment == null) {
                mFragment = ShowVoucherCodeDialog()
            }
            // With a null listener, any listener still registered from before is kept.
            listener?.let { mFragment!!.setOnDismissListener(it) }
            mFragment!!.qrCodeString = qrCodeString
            mFragment!!.voucherid = id
            return mFragment!!
        }
    }
}
