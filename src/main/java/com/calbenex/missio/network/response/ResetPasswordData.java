/*
 * Has no fields; it only marks a password reset reply as a MissioModel.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

public class ResetPasswordData implements MissioModel {
}
