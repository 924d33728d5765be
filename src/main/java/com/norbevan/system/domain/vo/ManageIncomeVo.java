/*
 * Team, cultivation and total income figures, each held as text.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class ManageIncomeVo {
    private String teamIncome;
    private String cultivationIncome;
    private String totalIncome;
}
