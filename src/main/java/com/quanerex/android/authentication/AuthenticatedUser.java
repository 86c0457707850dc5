/*
 * Serializable model of an authenticated user: email, first and last name, id, nickname, operator
 * id, root user id, site and status. It is filled in through the no-argument constructor and read
 * through getters, and it is carried inside AuthenticationResponse.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
class AuthenticatedUser implements Serializable {

    private String email;
    private String firstName;
    private String id;
    private String lastName;
    private String nickname;
    private String operatorId;
    private String rootUserId;
    private String siteId;
    private String status;

    public AuthenticatedUser() { }

    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getId() { return id; }
    public String getLastName() { return lastName; }
    public String getNickname() { return nickname; }
    public String getOperatorId() { return operatorId; }
    public String getRootUserId() { return rootUserId; }
    public String getSiteId() { return siteId; }
}
