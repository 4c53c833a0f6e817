package app.view.ext

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/**
*用于限制数字的最大值
* @param    filters 过滤器数组，可传[InputFilter.LengthFilter]进来指定长度
* @param    maxValue 限定最大值
* @param    textWatcher 如果想添加这个返回事件的话，自己传进来，和平时使用一样使用
* */
fun EditText.filtersNumber(
    filters: Array<InputFilter>, maxValue: Double?, textWatcher: TextWatcher? = null
) {
    // Replaces all existing filters, including a maxLength set in XML.
    this.filters = filters
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            textWatcher?.afterTextChanged(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            textWatcher?.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (text.toString().isEmpty()) {
                return
            }
            if (maxValue == null) {return}
            // With max 100.0, typing 150 sets "100.0". The re-entrant call then passes, since the
            // value equals the max. A text that is not yet a number (".", "-") is not over it.
            if(text.toString().toDoubleOrNull()?.let { it > maxValue } == true){
                //当前edittext中的内容大于规定输入的最大值
                setText("$maxValue")
                setSelection("$maxValue".length)
            }
            // The wrapped watcher gets no onTextChanged when the field is empty or maxValue is
            // null.
            textWatcher?.onTextChanged(s, start, before, count)
        }
    })
}
