/*
 * Paged list result: a total count plus the records of one page.
 */
package cn.norsafen.distributioncentre.common;

import java.util.List;

import lombok.Data;

/**
 * 分页列表 {total, records}
 */
@Data
public class ListResponseModel<T> {

    private int total;

    private List<T> records;
}
