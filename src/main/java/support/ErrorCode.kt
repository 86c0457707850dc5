/*
 * Builds an error code from the team and the formatted team id, followed by a hyphen and the code
 * id.
 */
package support

import app.error.ErrorContext

val ErrorContext.formatErrorCode: String
    get() = "${this.team}${this.formattedTeamId}-$codeId"
