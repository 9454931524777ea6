package com.renvinia.android.edit;

import com.renvinia.android.enums.Role;

public final class EditMultipleOptionCreator extends EditMultipleOption {
    
    private final Role role;
    
    public EditMultipleOptionCreator(Role role) {
        // Title and key come from the role, with no custom field, like the plain options.
        super(role.getDisplayName(), role.getRoleIdentifier(), null);
        
        this.role = role;
    }
    
    public final Role getRole() {
        return role;
    }
    
}
