package app.session;

import app.flow.StateFlow;

import auth.dto.ChangePasswordOtpRequest;
import auth.dto.ChangePasswordOtpResponse;
import auth.dto.ChangePasswordRequest2;
import auth.dto.ChangePasswordResponse;
import auth.dto.ConfirmChangePasswordRequest;
import auth.dto.ConfirmChangePasswordResponse;
import auth.dto.ConfirmLoginRequest;
import auth.dto.ConfirmLoginResponse;
import auth.dto.ConfirmResetPasswordRequest;
import auth.dto.ConfirmResetPasswordResponse;
import auth.dto.ConfirmSignUpRequest;
import auth.dto.ConfirmSignUpResponse;
import auth.dto.LoginOtpRequest;
import auth.dto.LoginOtpResponse;
import auth.dto.LoginRequest;
import auth.dto.LoginResponse2;
import auth.dto.ResetPasswordOtpRequest;
import auth.dto.ResetPasswordOtpResponse;
import auth.dto.ResetPasswordRequest;
import auth.dto.ResetPasswordResponse;
import auth.dto.SessionResponse2;
import auth.dto.SignUpRequest;
import auth.dto.SignUpResponse;

import auth.flow.Credentials;

import coroutinecontext.Continuation;

import io.state.Result;

import sm.bkn301.tpay.data.model.Session;

import stdlib.Unit;

/**
 * Every call takes a Continuation and returns Object; outcomes come back wrapped in Result, except
 * for ping.
 */
public interface AuthApi {

    StateFlow<Session> getSessionState();

    /**
     * Each method pairs one request type with its matching response type inside the Result.
     */
    Object login(ConfirmLoginRequest request, Continuation<? super Result<ConfirmLoginResponse>> continuation);

    Object fetchTransactions(ConfirmResetPasswordRequest request, Continuation<? super Result<ConfirmResetPasswordResponse>> continuation);

    Object fetchBalance(ConfirmChangePasswordRequest request, Continuation<? super Result<ConfirmChangePasswordResponse>> continuation);

    /**
     * This call takes Credentials rather than a request type and yields a SessionResponse2.
     */
    Object fetchCards(Credentials request, Continuation<? super Result<SessionResponse2>> continuation);

    Object fetchReceipt(LoginRequest request, Continuation<? super Result<LoginResponse2>> continuation);

    Object addCard(ChangePasswordOtpRequest request, Continuation<? super Result<ChangePasswordOtpResponse>> continuation);

    Object register(ChangePasswordRequest2 request, Continuation<? super Result<ChangePasswordResponse>> continuation);

    Object transfer(LoginOtpRequest request, Continuation<? super Result<LoginOtpResponse>> continuation);

    /**
     * These calls take no request; a success carries only Unit inside the Result.
     */
    Object refreshToken(Continuation<? super Result<Unit>> continuation);

    Object verifyPin(Continuation<? super Result<Unit>> continuation);

    Object updateProfile(SignUpRequest request, Continuation<? super Result<SignUpResponse>> continuation);

    Object cancelOrder(ResetPasswordOtpRequest request, Continuation<? super Result<ResetPasswordOtpResponse>> continuation);

    Object logoutRemote(Continuation<? super Result<Unit>> continuation);

    /**
     * The only call without a Result wrapper, so a failure cannot come back as a Result value.
     */
    Object ping(Continuation<? super Unit> continuation);

    Object fetchAccount(ResetPasswordRequest request, Continuation<? super Result<ResetPasswordResponse>> continuation);

    Object submitOrder(ConfirmSignUpRequest request, Continuation<? super Result<ConfirmSignUpResponse>> continuation);
}
