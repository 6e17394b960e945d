package app.net

import sm.bkn301.tpay.api.services.ErrorResponse

class ApiException(val code: Int, val error: ErrorResponse) : Exception() {

   /**
    * Formats as code, colon, then the error body, e.g. "404: ErrorResponse(status=null, message=null)".
    */
   override val message: String
      get() {
         val builder = StringBuilder()
         builder.append(this.code)
         builder.append(": ")
         builder.append(this.error)
         return builder.toString()
      }
}
